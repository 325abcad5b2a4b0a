/*
 * Draws a damage board for the nearest boss the player takes part in. The board is a dark panel
 * with a title, up to MAX_LINES rows ranked by total damage with bars scaled to the leader, and a
 * footer showing fight time and boss percent. Each render call advances ClientBossHudData's
 * smoothing and picks the boss within BOSS_SELECT_RADIUS. It then makes that boss current and
 * reads players, name, duration and percent from that shared static state. calculateHudRect is
 * static, so the panel's size and clamped position come from config offsets and scale without
 * drawing.
 */
package com.talvevio.averagedps.client.overlay;

import com.talvevio.averagedps.client.ClientBossHudData;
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
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "averagedps", value = Dist.CLIENT)
public class BossDpsOverlay implements IGuiOverlay {
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,###");
    private static final int MAX_LINES = 10;
    private static final double BOSS_SELECT_RADIUS = 32.0;

    public static final int GUI_WIDTH = 210;
    public static final int LINE_HEIGHT = 12;
    public static final int MIN_PREVIEW_HEIGHT = 40;

    private static final int COLOR_TITLE       = new Color(255, 215, 0).getRGB();
    private static final int COLOR_OWN_ROW_BG  = new Color(255, 140, 0, 220).getRGB();
    private static final int COLOR_ROW_BG      = new Color(255, 215, 0).getRGB();
    private static final int COLOR_TIME_BG     = new Color(255, 215, 0).getRGB();
    private static final int COLOR_TEXT        = 0xFF000000;
    private static final int COLOR_BAR_BG      = 0xFF555555;

    /**
     * x and y are the clamped top-left corner on screen, scaledWidth and scaledHeight the size
     * after scaling, and guiHeight the unscaled height that render draws in.
     */
    public record HudRect(int x, int y, int scaledWidth, int scaledHeight, int guiHeight) {}

    /**
     * The height adds a 6 top margin, the title line, one line per shown row, a 4 gap, the footer
     * line and a 4 bottom margin, then is floored at MIN_PREVIEW_HEIGHT. For example, 3 players
     * give 6+12+36+4+12+4 = 74, and 0 players give 38, which is raised to 40. The offsets place
     * the panel as a fraction of the free space, e.g. width 854, scaledW 315 and offsetX 0.5 give
     * baseX 269.
     */
    public static HudRect calculateHudRect(int screenW, int screenH, int playerCount, double scale) {
        int maxShow = Math.min(playerCount, MAX_LINES);
        int height = 6 + LINE_HEIGHT + maxShow * LINE_HEIGHT + 4 + LINE_HEIGHT + 4;
        if (height < MIN_PREVIEW_HEIGHT) height = MIN_PREVIEW_HEIGHT;

        int scaledW = (int) (GUI_WIDTH * scale);
        int scaledH = (int) (height * scale);

        double offsetX = DPSConfig.HUD_OFFSET_X.get();
        double offsetY = DPSConfig.HUD_OFFSET_Y.get();

        int baseX = (int) ((screenW - scaledW) * offsetX);
        int baseY = (int) ((screenH - scaledH) * offsetY);

        // max is applied last, so on a screen too small for the panel plus its margins the
        // position falls back to 5 instead of going negative.
        baseX = Math.max(5, Math.min(baseX, screenW - scaledW - 5));
        baseY = Math.max(5, Math.min(baseY, screenH - scaledH - 5));

        return new HudRect(baseX, baseY, scaledW, scaledH, height);
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics gfx, float pt, int w, int h) {
        // Runs on every render, including the calls that return early below.
        ClientBossHudData.tickSmooth();

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        if (!DPSConfig.SHOW_BOSSBAR_DPS.get()) return;

        Player player = mc.f_91074_;
        String playerName = player.m_7755_().getString();

        // A result of -1 means no participating boss lies within BOSS_SELECT_RADIUS, and the
        // overlay draws nothing.
        int activeBossId = ClientBossHudData.getNearestParticipatingBossId(player, BOSS_SELECT_RADIUS);
        if (activeBossId == -1) return;

        // The current boss is set before the player map, boss name, duration and percent are read
        // from ClientBossHudData.
        ClientBossHudData.setCurrentBossId(activeBossId);
        Map<String, ClientBossHudData.ClientEntry> data = ClientBossHudData.getPlayers();
        if (data.isEmpty()) return;

        double scale = DPSConfig.getEffectiveScale();
        float fScale = (float) scale;

        List<Map.Entry<String, ClientBossHudData.ClientEntry>> sorted =
                new ArrayList<>(data.entrySet());
        // Sorts highest total first; List.sort is stable, so equal totals keep the map's iteration
        // order.
        sorted.sort((a, b) -> Float.compare(b.getValue().totalDamage(), a.getValue().totalDamage()));

        int maxShow = Math.min(sorted.size(), MAX_LINES);
        float topDamage = maxShow > 0 ? sorted.get(0).getValue().totalDamage() : 0f;
        int barMaxWidth = GUI_WIDTH - 16;

        HudRect rect = calculateHudRect(w, h, data.size(), scale);

        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();
        // Position and fScale go onto the pose, so everything below uses unscaled coordinates from
        // 0,0 across GUI_WIDTH by guiHeight, until m_85849_ at the end.
        pose.m_252880_(rect.x(), rect.y(), 0.0F);
        pose.m_85841_(fScale, fScale, 1f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        gfx.m_280509_(0, 0, GUI_WIDTH, rect.guiHeight(), 0xCC000000);
        RenderSystem.disableBlend();

        // === 标题（多语言）===
        String bossName = ClientBossHudData.getBossName();
        Component titleComponent;
        if (bossName != null && !bossName.isEmpty()) {
            titleComponent = Component.m_237110_("hud.averagedps.overlay.title.boss", bossName);
        } else {
            titleComponent = Component.m_237115_("hud.averagedps.overlay.title");
        }
        gfx.m_280614_(mc.f_91062_, titleComponent, 4, 6, COLOR_TITLE, false);

        int currentY = 6 + LINE_HEIGHT;
        for (int i = 0; i < maxShow; i++) {
            var entry = sorted.get(i);
            String name = entry.getKey();
            float damage = entry.getValue().totalDamage();

            String leftText = (i + 1) + "- " + name;
            String rightText = DAMAGE_FORMAT.format((int) damage);
            int rightX = GUI_WIDTH - 14 - mc.f_91062_.m_92895_(rightText);

            // Example: a top total of 2000 and a row total of 500 give ratio 0.25 and a filled
            // width of 48 out of 194. The clamp keeps a negative total from giving a negative
            // width.
            float ratio = topDamage > 0 ? damage / topDamage : 0f;
            ratio = Mth.m_14036_(ratio, 0f, 1f);
            int filledWidth = (int) (barMaxWidth * ratio);
            // The viewer's own row is matched by name against playerName and drawn with the orange
            // fill.
            int fillColor = name.equals(playerName) ? COLOR_OWN_ROW_BG : COLOR_ROW_BG;

            gfx.m_280509_(6, currentY, 6 + barMaxWidth, currentY + LINE_HEIGHT - 2, COLOR_BAR_BG);
            gfx.m_280509_(6, currentY, 6 + filledWidth, currentY + LINE_HEIGHT - 2, fillColor);

            gfx.m_280056_(mc.f_91062_, leftText, 8, currentY + 2, COLOR_TEXT, false);
            gfx.m_280056_(mc.f_91062_, rightText, rightX, currentY + 2, COLOR_TEXT, false);
            currentY += LINE_HEIGHT;
        }

        // Example: 3,725,000 ms is 3725 s and shows as 01:02:05; under one hour, 125,000 ms shows
        // as 02:05.
        long durationMs = ClientBossHudData.getFightDurationMs();
        long totalSec = durationMs / 1000;
        long hours = totalSec / 3600;
        long mins = (totalSec % 3600) / 60;
        long secs = totalSec % 60;

        String formattedTime = hours > 0
                ? String.format("%02d:%02d:%02d", hours, mins, secs)
                : String.format("%02d:%02d", mins, secs);

        // 战斗计时（多语言）
        String timeText = Component.m_237110_("hud.averagedps.overlay.time", formattedTime).getString();

        // 百分比
        float pct = ClientBossHudData.getBossPercent();
        pct = Mth.m_14036_(pct, 0f, 100f);
        int displayPct = Math.max(0, Math.min(100, Math.round(pct)));
        String percentStr = String.valueOf(displayPct);
        String percentText = Component.m_237110_("hud.averagedps.percent", percentStr).getString();
        int percentX = GUI_WIDTH - 14 - mc.f_91062_.m_92895_(percentText);

        // Uses the same sum as the height in calculateHudRect minus its last line and bottom
        // margin, so the footer fills the space reserved there. With 3 rows it is 58, and its fill
        // spans 57 to 69 of a 74-high panel.
        int timeY = 6 + LINE_HEIGHT + maxShow * LINE_HEIGHT + 4;
        gfx.m_280509_(6, timeY - 1, 6 + barMaxWidth, timeY + LINE_HEIGHT - 1, COLOR_TIME_BG);
        gfx.m_280056_(mc.f_91062_, timeText, 8, timeY + 1, COLOR_TEXT, false);
        gfx.m_280056_(mc.f_91062_, percentText, percentX, timeY + 1, COLOR_TEXT, false);

        pose.m_85849_();
    }
}
