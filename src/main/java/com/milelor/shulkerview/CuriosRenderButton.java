package com.milelor.shulkerview;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Button placed next to Curios item slots to toggle visibility (renderer):
 * - Sends a CPacketToggleRender to the server.
 * - Changes the texture based on the current render status.
 */
public class CuriosRenderButton extends Button {

    private static final Identifier CURIOS_INVENTORY_TEXTURE =
            Identifier.fromNamespaceAndPath("curios", "textures/gui/curios/inventory.png");

    private final String slotId;
    private final int slotIndex;

    private boolean debugLogged = false;

    public CuriosRenderButton(int x, int y, String slotId, int slotIndex) {
        // 8x8 matches the icon region drawn in renderOverlay. A press only sends the toggle
        // packet, and the button keeps no state of its own.
        super(x, y, 8, 8, Component.empty(), button ->
                {
                    CuriosCompat.sendToggleRender(slotId, slotIndex);
                    ShulkerViewMod.LOGGER.info("[RENDER_BTN] CLICKED slot={}/{}", slotId, slotIndex);
                }, DEFAULT_NARRATION);
        this.slotId = slotId;
        this.slotIndex = slotIndex;
    }

    @Override
    protected void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // We manually draw the overlay icon in renderOverlay to sit ON TOP of the item.
    }

    /**
     * The owning screen must call this itself after the items are drawn. The status is re-read
     * every frame, so the icon follows the player's synced Curios render flags, not the click.
     */
    public void renderOverlay(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean renderVisible = CuriosCompat.getRenderStatus(Minecraft.getInstance().player, slotId, slotIndex);
        // Texture region: u = 75 when visible, 83 when hidden; v = 0, 8x8 within a 256x256 texture
        int uOffset = renderVisible ? 75 : 83;
        // width and height (8x8) serve both as the on-screen size and as the source region size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CURIOS_INVENTORY_TEXTURE, getX(), getY(),
                uOffset, 0.0F, width, height, 256, 256);

        // Logs only on the first overlay draw of each instance.
        if (!debugLogged) {
            ShulkerViewMod.LOGGER.info("[RENDER_BTN] pos=({},{}) slot={}/{} visible={} uOffset={}",
                    getX(), getY(), slotId, slotIndex, renderVisible, uOffset);
            debugLogged = true;
        }
    }

    public String getSlotId() {
        return slotId;
    }

    public int getSlotIndex() {
        return slotIndex;
    }
}
