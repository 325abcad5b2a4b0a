/*
 * Draws a client HUD panel that ranks players by damage against the nearest boss, with a bar per
 * row scaled to the top damage, plus a row with fight time and boss percentage. Each frame it
 * advances the bar animation in ClientBossHudData, checks the client state and the config toggle,
 * picks the nearest boss and stores it as current, then reads the shared player map. Rows are
 * sorted by damage, capped at MAX_LINES, and drawn inside a pushed pose. The panel is translated
 * to a config-driven position and scaled by the config factor, so every later coordinate is in
 * unscaled panel units.
 */
package com.talvevio.averagedps.client;

import com.talvevio.averagedps.config.DPSConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "averagedps", value = Dist.CLIENT)
public class BossDpsOverlay implements IGuiOverlay {

    /**
     * Groups thousands and drops the fraction, so a total of 12345.6 prints as "12,346".
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,###");
    /**
     * Caps the visible rows; the panel height is computed from the capped count, not from the full
     * map size.
     */
    private static final int MAX_LINES = 10;

    // ==========================
    //  COLORI HUD
    // ==========================
    private static final int COLOR_TITLE = new Color(255, 215, 0).getRGB();
    /**
     * The local player's row is slightly transparent orange (alpha 220); the other two colours are
     * opaque.
     */
    private static final int COLOR_OWN_ROW_BG = new Color(255, 140, 0, 220).getRGB(); // giocatore locale
    private static final int COLOR_ROW_BG = new Color(255, 215, 0).getRGB(); // tutte le altre
    private static final int COLOR_TIME_BG = new Color(255, 215, 0).getRGB(); // barra tempo + %

    private static final int COLOR_TEXT = 0xFF000000; // testo **nero**

    @Override
    public void render(ForgeGui gui, GuiGraphics gfx, float partialTick, int screenWidth, int screenHeight) {

        // Animazione barre gestita qui, ogni frame
        ClientBossHudData.tickSmooth();

        // Returns early when either checked client field is null, so nothing is drawn before the
        // player exists.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        if (!DPSConfig.SHOW_BOSSBAR_DPS.get()) return;

        Player player = mc.f_91074_;
        // Passes 64.0 as the search limit; -1 signals that no boss was found, and the panel is
        // then skipped entirely.
        int nearestBossId = ClientBossHudData.getNearestBossId(player, 64.0);
        if (nearestBossId == -1) return;

        // Records the chosen boss in the shared client data before the player map is read.
        ClientBossHudData.setCurrentBossId(nearestBossId);

        Map<String, ClientBossHudData.ClientEntry> data = ClientBossHudData.getPlayers();
        if (data.isEmpty()) return;

        // Scala overlay in base al config
        double scale = DPSConfig.getEffectiveScale();
        float fScale = (float) scale;

        int guiWidth = 210;
        int lineHeight = 12;

        // ordina per danno
        List<Map.Entry<String, ClientBossHudData.ClientEntry>> entries = new ArrayList<>(data.entrySet());
        // Comparing b against a gives descending order, so index 0 holds the highest damage and
        // becomes rank 1.
        entries.sort((a, b) -> Float.compare(b.getValue().totalDamage(), a.getValue().totalDamage()));

        int maxToShow = Math.min(entries.size(), MAX_LINES);
        // The first entry after sorting is the maximum, which becomes the 100% reference for every
        // bar.
        float topDamage = maxToShow > 0 ? entries.get(0).getValue().totalDamage() : 0f;
        int barMaxWidth = guiWidth - 16;

        // Adds top padding 6, the title line, one line per row, a 4 px gap, the time row and 4 px
        // bottom padding; with 3 rows that is 6+12+36+4+12+4 = 74.
        int contentHeight = 6 + lineHeight + maxToShow * lineHeight + 4 + lineHeight + 4;
        int guiHeight = contentHeight;

        // Posizione HUD in base agli offset
        double offsetXPercent = DPSConfig.HUD_OFFSET_X.get();
        double offsetYPercent = DPSConfig.HUD_OFFSET_Y.get();

        int scaledWidth = (int) (guiWidth * fScale);
        int scaledHeight = (int) (guiHeight * fScale);

        // The offsets are fractions of the free space, not of the screen. On a 480 px wide screen
        // at scale 1, the free width is 480-210 = 270, so an offset of 0.5 puts the panel at x =
        // 135.
        int baseX = (int) ((screenWidth - scaledWidth) * offsetXPercent);
        int baseY = (int) ((screenHeight - scaledHeight) * offsetYPercent);

        // Keeps a 5 px margin on each side; if the scaled panel is wider than the screen minus 10,
        // the inner min goes below 5 and the outer max pins the panel to 5.
        baseX = Math.max(5, Math.min(baseX, screenWidth - scaledWidth - 5));
        baseY = Math.max(5, Math.min(baseY, screenHeight - scaledHeight - 5));

        int startX = baseX;
        int startY = baseY;

        // Pushes, translates and then scales, so drawing starts at the panel origin; the matching
        // pop is at the end of render.
        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();
        pose.m_252880_(startX, startY, 0.0F);
        pose.m_85841_(fScale, fScale, 1.0F);

        // ---- SFONDO HUD ----
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Fills the unscaled panel rectangle with black at alpha 0xCC, so the world shows through
        // behind it.
        gfx.m_280509_(0, 0, guiWidth, guiHeight, 0xCC000000);
        RenderSystem.disableBlend();

        int currentY = 6;
        // Assumed glyph height, used only to centre text vertically within a row.
        int fontHeight = 8;

        // titolo
        String title = "Boss DPS";
        String bossName = ClientBossHudData.getBossName();
        if (bossName != null && !bossName.isEmpty()) {
            title = "Boss DPS - " + bossName;
        }
        gfx.m_280056_(mc.f_91062_, title, 4, currentY, COLOR_TITLE, false);
        currentY += lineHeight;

        // righe giocatori
        int rank = 1;
        // The local player's display name, compared by exact string against each row key to pick
        // the highlight colour.
        String playerName = mc.f_91074_.m_7755_().getString();

        for (int i = 0; i < maxToShow; i++) {
            Map.Entry<String, ClientBossHudData.ClientEntry> entry = entries.get(i);
            String name = entry.getKey();
            ClientBossHudData.ClientEntry info = entry.getValue();

            String leftText = rank + "- " + name;
            String rightText = DAMAGE_FORMAT.format(info.totalDamage());
            // Right-aligns the damage text 14 px from the panel's right edge, using the measured
            // text width.
            int rightX = guiWidth - 14 - mc.f_91062_.m_92895_(rightText);

            int barLeft = 6;
            int barRight = barLeft + barMaxWidth;
            int barTop = currentY;
            // Each bar is lineHeight-2 = 10 px tall, which leaves a 2 px gap between stacked rows.
            int barBottom = currentY + lineHeight - 2;
            int barHeight = barBottom - barTop;

            // sfondo riga
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            gfx.m_280509_(barLeft, barTop, barRight, barBottom, 0xFF555555);

            // --- BARRA PROPORZIONALE AL DANNO ---

            float dmg = info.totalDamage();
            // Guards against a top damage of 0 to avoid dividing by zero; the clamp keeps the
            // ratio at 1 or below.
            float ratio = (topDamage > 0f) ? dmg / topDamage : 0f;
            if (ratio > 1f) ratio = 1f;

            // smoothstep per rendere la curva più fluida
            float smoothRatio = smoothstep(0f, 1f, ratio);

            // barMaxWidth is 210-16 = 194. A ratio of 0.25 becomes 0.15625 after smoothstep,
            // giving a 30 px fill, while 0.5 stays 0.5 and gives 97 px.
            int filledWidth = (int) (barMaxWidth * smoothRatio);

            int filledColor = name.equals(playerName)
                    ? COLOR_OWN_ROW_BG // tu → leggermente diverso
                    : COLOR_ROW_BG;   // tutti gli altri giallo

            gfx.m_280509_(barLeft, barTop, barLeft + filledWidth, barBottom, filledColor);
            RenderSystem.disableBlend();

            // centra il testo nella riga
            int textY = barTop + (barHeight - fontHeight) / 2;
            gfx.m_280056_(mc.f_91062_, leftText, barLeft + 2, textY, COLOR_TEXT, false);
            gfx.m_280056_(mc.f_91062_, rightText, rightX, textY, COLOR_TEXT, false);

            currentY += lineHeight;
            rank++;
        }

        // Gap between the last player row and the time row, matching the 4 in the height formula.
        currentY += 4;

        // --- BARRA TEMPO + % BOSS ---
        long durationMs = ClientBossHudData.getFightDurationMs();
        // Splits the duration into hours, minutes and seconds; 3,723,500 ms is 3723 s, which
        // prints as "Time 01:02:03". Under an hour only minutes and seconds are shown.
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String timeText = hours > 0
                ? String.format("Time %02d:%02d:%02d", hours, minutes, seconds)
                : String.format("Time %02d:%02d", minutes, seconds);

        float bossPercent = ClientBossHudData.getBossPercent();
        // Rounds to a whole number with a literal percent sign, so 42.6 prints as "43%".
        String percentText = String.format("%.0f%%", bossPercent);
        int percentX = guiWidth - 14 - mc.f_91062_.m_92895_(percentText);

        // The time row is shifted up 1 px relative to the player rows but keeps the full 12 px
        // height.
        int timeRowTop = currentY - 1;
        int timeRowBottom = currentY + lineHeight - 1;
        int barLeft = 6;
        int barRight = barLeft + barMaxWidth;

        // Riga riempita interamente con COLOR_TIME_BG
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        gfx.m_280509_(barLeft, timeRowTop, barRight, timeRowBottom, COLOR_TIME_BG);
        RenderSystem.disableBlend();

        int h = timeRowBottom - timeRowTop;
        int timeTextY = timeRowTop + (h - fontHeight) / 2;

        gfx.m_280056_(mc.f_91062_, timeText, barLeft + 2, timeTextY, COLOR_TEXT, false);
        gfx.m_280056_(mc.f_91062_, percentText, percentX, timeTextY, COLOR_TEXT, false);

        // Pops the pose pushed before drawing, so the translation and scale do not leak into later
        // HUD rendering.
        pose.m_85849_();
    }

    // --------- helper smoothstep (client-side) ---------
    private static float smoothstep(float edge0, float edge1, float x) {
        // Equal edges would divide by zero, so 0 is returned instead.
        if (edge0 == edge1) return 0f;
        x = (x - edge0) / (edge1 - edge0);
        if (x < 0f) x = 0f;
        if (x > 1f) x = 1f;
        // The cubic 3x²-2x³ maps 0 to 0 and 1 to 1 with flat ends; it fixes 0.5 but pushes low
        // ratios lower and high ratios higher.
        return x * x * (3f - 2f * x);
    }
}
