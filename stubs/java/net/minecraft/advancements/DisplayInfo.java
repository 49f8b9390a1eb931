// Stand-in for Minecraft's DisplayInfo (Minecraft is not served): an advancement's title and
// description, and its place in the advancement screen once laid out.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    public static final Codec<DisplayInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            Component.CODEC.fieldOf("title").forGetter(DisplayInfo::getTitle),
            Component.CODEC.fieldOf("description").forGetter(DisplayInfo::getDescription)
    ).apply(i, DisplayInfo::new));

    private final Component title;
    private final Component description;
    private float x;
    private float y;

    public DisplayInfo(Component title, Component description) {
        this.title = title;
        this.description = description;
    }

    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
