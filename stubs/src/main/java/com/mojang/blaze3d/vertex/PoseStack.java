// Stand-in for Minecraft 1.20.1 / Forge 47, written from the mod's calls: not Minecraft's or Forge's code.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

// 2D poses only: translate and scale in x and y.
public class PoseStack {
    private final Deque<AffineTransform> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new AffineTransform());
    }

    public void m_85836_() {
        poses.push(new AffineTransform(poses.peek()));
    }

    public void m_85849_() {
        poses.pop();
    }

    /**
     * Drops z; Minecraft's pose keeps it.
     */
    public void m_252880_(float x, float y, float z) {
        poses.peek().translate(x, y);
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y);
    }

    // host side
    public AffineTransform last() {
        return poses.peek();
    }
}
