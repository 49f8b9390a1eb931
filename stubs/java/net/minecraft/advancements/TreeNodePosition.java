// Stand-in for Minecraft's TreeNodePosition (Minecraft is not served): lays a tree out with each
// node one column right of its parent and each leaf on its own row.
package net.minecraft.advancements;

public final class TreeNodePosition {
    private TreeNodePosition() {
    }

    public static void run(AdvancementNode root) {
        place(root, 0, new int[1]);
    }

    private static void place(AdvancementNode node, int column, int[] nextRow) {
        int row = nextRow[0];
        boolean leaf = true;
        for (AdvancementNode child : node.children()) {
            leaf = false;
            place(child, column + 1, nextRow);
        }
        if (leaf) nextRow[0]++;
        int finalRow = row;
        node.holder().value().display().ifPresent(display -> display.setLocation(column, finalRow));
    }
}
