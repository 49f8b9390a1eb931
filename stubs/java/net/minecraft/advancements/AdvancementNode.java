// Stand-in for Minecraft's AdvancementNode (Minecraft is not served).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Has no root() or advancement() accessor, which Minecraft's AdvancementNode offers.
 */
public class AdvancementNode {
    private final AdvancementHolder holder;
    private final @Nullable AdvancementNode parent;
    private final List<AdvancementNode> children = new ArrayList<>();

    public AdvancementNode(AdvancementHolder holder, @Nullable AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
    }

    public AdvancementHolder holder() {
        return holder;
    }

    public @Nullable AdvancementNode parent() {
        return parent;
    }

    public Iterable<AdvancementNode> children() {
        return children;
    }

    void addChild(AdvancementNode child) {
        children.add(child);
    }
}
