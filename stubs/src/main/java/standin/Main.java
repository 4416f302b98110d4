// Stand-in game: the start. Plays the host for one short session: opens a box's panel and takes an item out of it.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

/**
 * {@code standin.Main <fabric|neoforge|forge>}: starts the mod on that loader, gives the player a box
 * with items, opens the inventory, right-clicks the box, prints the frame, takes the first stack out
 * of the panel into the inventory and prints the box's contents on the server.
 */
public final class Main {

    private Main() {}

    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "fabric";
        Path configDir = Files.createTempDirectory("shulkerview-config");
        Game game = Game.start(loader, configDir);

        ItemStack box = Items.box("minecraft:shulker_box",
                Items.stack("minecraft:diamond", 12), Items.stack("minecraft:apple", 5), Items.stack("minecraft:ender_pearl", 16));
        game.give(0, box);
        game.openInventory();

        // The box sits in hotbar slot 0, which the inventory menu shows as slot 36.
        int[] boxPos = game.slotPos(36);
        game.click(boxPos[0], boxPos[1], 1);
        game.tick();
        System.out.println("== Frame after right-clicking the box (" + loader + ") ==");
        System.out.println(game.frame(boxPos[0], boxPos[1]));

        // The panel's area, as JEI is told of it; its slots sit on the shulker box texture's grid.
        Rect2i panel = game.jeiAreas().get(0);
        game.click(panel.getX() + 8 + 8, panel.getY() + 18 + 8, 0);
        int[] emptySlot = game.slotPos(9);
        game.click(emptySlot[0], emptySlot[1], 0);
        game.tick();

        System.out.println("== After taking the first stack out of the panel ==");
        System.out.println("Box on the server: " + Items.contents(game.serverInventory(0)));
        System.out.println("Inventory slot 9 on the server: " + game.serverInventory(9));
    }
}
