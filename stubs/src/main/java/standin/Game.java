// Stand-in game: one server and one client in this JVM, the mod booted the way its loader starts it, driven by a player's input.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZonesProvider;
import me.shedaniel.rei.forge.REIPluginClient;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.ChannelBuilder;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The harness. Packets wait until {@link #tick()} delivers them, as they would until the next game
 * tick. Every mouse or key event is preceded by a frame drawn at the pointer, as a game draws
 * between input events. Two presses of the same button at the same spot with no tick between them
 * make a double click.
 */
public final class Game {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;

    private final String loader;
    private final Minecraft minecraft;
    private final LocalPlayer player;
    private final ServerPlayer serverPlayer;
    private final List<Object> reiPlugins = new ArrayList<>();
    private final List<Object> jeiPlugins = new ArrayList<>();
    private Object modMenu;
    private ModContainer neoForgeContainer;
    private FMLJavaModLoadingContext forgeContext;

    private double mouseX;
    private double mouseY;
    private int lastPressButton = -1;
    private double lastPressX;
    private double lastPressY;

    private Game(String loader, Path configDir, boolean serverHasMod) {
        this.loader = loader;
        Net.reset(serverHasMod);
        PayloadTypeRegistry.reset();
        PayloadRegistrar.reset();
        ChannelBuilder.reset();
        FabricLoader.getInstance().setConfigDir(configDir);
        net.neoforged.fml.loading.FMLPaths.CONFIGDIR.set(configDir);
        net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.set(configDir);
        minecraft = new Minecraft(WIDTH, HEIGHT);

        // The client starts with its mods loaded, then joins the server.
        switch (loader) {
            case "fabric" -> bootFabric();
            case "neoforge" -> bootNeoForge();
            case "forge" -> bootForge();
            default -> throw new IllegalArgumentException("Unknown loader " + loader);
        }
        if (!serverHasMod && (PayloadRegistrar.hasRequiredPayloads() || ChannelBuilder.hasRequiredChannels())) {
            throw new IllegalStateException("Disconnected: the server lacks channels the mod requires");
        }

        serverPlayer = new ServerPlayer(new ServerLevel(), "Player");
        ServerGamePacketListenerImpl serverEnd = new ServerGamePacketListenerImpl(serverPlayer);
        ClientPacketListener clientEnd = new ClientPacketListener(minecraft);
        player = new LocalPlayer(clientEnd, "Player");
        minecraft.join(clientEnd, player);
        Net.connect(serverEnd, clientEnd);
        serverPlayer.initMenu(serverPlayer.inventoryMenu);
        settle();
    }

    public static Game start(String loader, Path configDir) {
        return start(loader, configDir, true);
    }

    /** Starts the game; with {@code serverHasMod} false the server runs without the mod. */
    public static Game start(String loader, Path configDir, boolean serverHasMod) {
        return new Game(loader, configDir, serverHasMod);
    }

    // ---- Loaders ----

    /** Fabric: reads fabric.mod.json and runs the main, then the client entrypoints. */
    private void bootFabric() {
        JsonObject metadata = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject();
        Language.getInstance().loadNamespace(metadata.get("id").getAsString());
        for (Object entrypoint : entrypoints(metadata, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : entrypoints(metadata, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        reiPlugins.addAll(entrypoints(metadata, "rei_client"));
        jeiPlugins.addAll(entrypoints(metadata, "jei_mod_plugin"));
        modMenu = entrypoints(metadata, "modmenu").stream().findFirst().orElse(null);
    }

    /**
     * NeoForge: constructs the mod's {@code @Mod} classes with its mod bus and container, then posts the
     * payload registration events. A mod file's {@code @Mod} classes for a loader live in the package
     * named after it; {@code @Mod} classes elsewhere are left alone.
     */
    private void bootNeoForge() {
        String modId = modId("META-INF/neoforge.mods.toml");
        ModClasses classes = new ModClasses("META-INF/neoforge.mods.toml");
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        neoForgeContainer = new ModContainer();
        for (String entry : classes.annotatedWith(net.neoforged.fml.common.Mod.class, modId)) {
            if (entry.contains(".neoforge.")) {
                construct(entry, bus, neoForgeContainer);
            }
        }
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new RegisterClientPayloadHandlersEvent());
        pluginsByAnnotation(classes);
    }

    /** Forge: constructs the mod's {@code @Mod} class (in its forge package) with a loading context. */
    private void bootForge() {
        String modId = modId("META-INF/mods.toml");
        ModClasses classes = new ModClasses("META-INF/mods.toml");
        forgeContext = new FMLJavaModLoadingContext();
        for (String entry : classes.annotatedWith(net.minecraftforge.fml.common.Mod.class, modId)) {
            if (entry.contains(".forge.")) {
                construct(entry, forgeContext);
            }
        }
        pluginsByAnnotation(classes);
    }

    /** JEI and REI find their plugins on NeoForge and Forge by annotation. */
    private void pluginsByAnnotation(ModClasses classes) {
        classes.annotatedWith(JeiPlugin.class, null).forEach(name -> jeiPlugins.add(instantiate(name)));
        classes.annotatedWith(REIPluginClient.class, null).forEach(name -> reiPlugins.add(instantiate(name)));
    }

    /** The first mod id of a mods.toml, which is loaded as its namespace's resources. */
    private static String modId(String metadata) {
        Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resource(metadata));
        if (!matcher.find()) {
            throw new IllegalStateException(metadata + " names no mod");
        }
        Language.getInstance().loadNamespace(matcher.group(1));
        return matcher.group(1);
    }

    /** Calls the entry class's constructor with the arguments its parameters ask for. */
    private static void construct(String className, Object... available) {
        try {
            Constructor<?> constructor = Class.forName(className).getConstructors()[0];
            Object[] arguments = new Object[constructor.getParameterCount()];
            for (int i = 0; i < arguments.length; i++) {
                for (Object candidate : available) {
                    if (constructor.getParameterTypes()[i].isInstance(candidate)) {
                        arguments[i] = candidate;
                    }
                }
            }
            constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod failed to start", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + className, e);
        }
    }

    private static List<Object> entrypoints(JsonObject metadata, String key) {
        List<Object> instances = new ArrayList<>();
        JsonElement names = metadata.getAsJsonObject("entrypoints").get(key);
        if (names != null) {
            for (JsonElement name : names.getAsJsonArray()) {
                instances.add(instantiate(name.getAsString()));
            }
        }
        return instances;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    private static String resource(String name) {
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("The mod has no " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- The world ----

    public Minecraft minecraft() {
        return minecraft;
    }

    public LocalPlayer player() {
        return player;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Puts a stack in the server's inventory slot; the client learns it from the menu sync. */
    public void give(int inventorySlot, ItemStack stack) {
        serverPlayer.getInventory().setItem(inventorySlot, stack);
        serverPlayer.inventoryMenu.broadcastChanges();
        serverPlayer.containerMenu.broadcastChanges();
        settle();
    }

    public ItemStack serverInventory(int inventorySlot) {
        return serverPlayer.getInventory().getItem(inventorySlot);
    }

    public ItemStack clientInventory(int inventorySlot) {
        return player.getInventory().getItem(inventorySlot);
    }

    public void setCreative(boolean creative) {
        GameType mode = creative ? GameType.CREATIVE : GameType.SURVIVAL;
        serverPlayer.setGameMode(mode);
        player.setGameMode(mode);
    }

    /** Opens the player's own inventory, as its key does: the creative inventory for a creative player. */
    public void openInventory() {
        minecraft.gui.setScreen(player.hasInfiniteMaterials() ? new CreativeModeInventoryScreen(player) : new InventoryScreen(player));
    }

    /** Places a chest holding {@code contents} and opens it. */
    public ChestBlockEntity openChest(ItemStack... contents) {
        ChestBlockEntity chest = new ChestBlockEntity();
        for (int i = 0; i < contents.length; i++) {
            chest.setItem(i, contents[i]);
        }
        serverPlayer.openMenu(chest);
        settle();
        return chest;
    }

    public InteractionResult useItem(InteractionHand hand) {
        return minecraft.gameMode.useItem(player, hand);
    }

    /** Changes the window's size in GUI pixels; the open screen is laid out again. */
    public void resize(int width, int height) {
        minecraft.getWindow().setGuiSize(width, height);
        if (screen() != null) {
            screen().resize(width, height);
        }
    }

    /** One game tick: the server reads what the client sent and ticks, then the client reads the answers and ticks. */
    public void tick() {
        Net.deliverToServer();
        serverPlayer.tick();
        Net.deliverToClient();
        minecraft.tick();
        settle();
        lastPressButton = -1;
    }

    private static void settle() {
        for (int round = 0; round < 100; round++) {
            boolean toServer = Net.deliverToServer();
            boolean toClient = Net.deliverToClient();
            if (!toServer && !toClient) {
                return;
            }
        }
        throw new IllegalStateException("The client and the server keep sending");
    }

    // ---- Other mods, as they ask the mod's plugins ----

    /** Opens the mod's config screen from the mod list, through the loader's own registration. */
    @SuppressWarnings("unchecked")
    public Screen configScreen() {
        Screen parent = screen();
        Screen config = switch (loader) {
            case "fabric" -> ((ModMenuApi) modMenu).getModConfigScreenFactory().create(parent);
            case "neoforge" -> neoForgeContainer.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                    .createScreen(neoForgeContainer, parent);
            default -> forgeContext.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow()
                    .screenFunction().apply(minecraft, parent);
        };
        minecraft.gui.setScreen(config);
        return config;
    }

    /** The extra areas the JEI plugins claim on the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Rect2i> jeiAreas() {
        List<Rect2i> areas = new ArrayList<>();
        AbstractContainerScreen<?> screen = containerScreen();
        for (IGuiContainerHandler handler : jeiHandlers(screen)) {
            areas.addAll(handler.getGuiExtraAreas(screen));
        }
        return areas;
    }

    /** The ingredient the JEI plugins show under {@code (x, y)}, or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public IClickableIngredient<?> jeiIngredientAt(double x, double y) {
        AbstractContainerScreen<?> screen = containerScreen();
        IClickableIngredientFactory factory = new IClickableIngredientFactory() {
            @Override
            public <V> Builder<V> createBuilder(V ingredient) {
                return area -> Optional.of(new IClickableIngredient<V>() {
                    @Override
                    public V getIngredient() {
                        return ingredient;
                    }

                    @Override
                    public Rect2i getArea() {
                        return area;
                    }
                });
            }
        };
        for (IGuiContainerHandler handler : jeiHandlers(screen)) {
            Optional<? extends IClickableIngredient<?>> ingredient = handler.getClickableIngredientUnderMouse(factory, screen, x, y);
            if (ingredient.isPresent()) {
                return ingredient.get();
            }
        }
        return null;
    }

    private List<IGuiContainerHandler<?>> jeiHandlers(AbstractContainerScreen<?> screen) {
        List<IGuiContainerHandler<?>> handlers = new ArrayList<>();
        for (Object plugin : jeiPlugins) {
            ((IModPlugin) plugin).registerGuiHandlers(new IGuiHandlerRegistration() {
                @Override
                public <T extends AbstractContainerScreen<?>> void addGenericGuiContainerHandler(Class<? extends T> guiClass,
                                                                                             IGuiContainerHandler<?> handler) {
                    if (guiClass.isInstance(screen)) {
                        handlers.add(handler);
                    }
                }
            });
        }
        return handlers;
    }

    /** The exclusion zones the REI plugins give for the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Rectangle> reiZones() {
        List<Rectangle> zones = new ArrayList<>();
        Screen screen = screen();
        for (Object plugin : reiPlugins) {
            ((REIClientPlugin) plugin).registerExclusionZones(new ExclusionZones() {
                @Override
                public <T> void register(Class<? extends T> screenClass, ExclusionZonesProvider<? extends T> provider) {
                    if (screenClass.isInstance(screen)) {
                        zones.addAll(((ExclusionZonesProvider) provider).provide(screen));
                    }
                }
            });
        }
        return zones;
    }

    // ---- The screen ----

    public Screen screen() {
        return minecraft.gui.screen();
    }

    private AbstractContainerScreen<?> containerScreen() {
        if (screen() instanceof AbstractContainerScreen<?> containerScreen) {
            return containerScreen;
        }
        throw new IllegalStateException("No container screen is open but " + screen());
    }

    /** The screen position of the centre of the open menu's slot {@code menuSlot}. */
    public int[] slotPos(int menuSlot) {
        AbstractContainerScreen<?> screen = containerScreen();
        Slot slot = screen.getMenu().getSlot(menuSlot);
        return new int[] {screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8};
    }

    /** Draws a frame with the pointer at {@code (x, y)} and returns its draw calls, one a line. */
    public String frame(double x, double y) {
        mouseX = x;
        mouseY = y;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        Screen screen = screen();
        if (screen != null) {
            screen.extractRenderStateWithTooltipAndSubtitles(graphics, (int) x, (int) y, 0);
            graphics.extractDeferredElements((int) x, (int) y, 0);
        }
        return graphics.log();
    }

    public void press(double x, double y, int button) {
        press(x, y, button, 0);
    }

    public void press(double x, double y, int button, int modifiers) {
        frame(x, y);
        boolean doubleClick = button == lastPressButton && x == lastPressX && y == lastPressY;
        lastPressButton = button;
        lastPressX = x;
        lastPressY = y;
        if (screen() != null) {
            screen().mouseClicked(new MouseButtonEvent(x, y, button, modifiers), doubleClick);
        }
    }

    public void drag(double x, double y, int button) {
        drag(x, y, button, 0);
    }

    public void drag(double x, double y, int button, int modifiers) {
        double fromX = mouseX;
        double fromY = mouseY;
        frame(x, y);
        if (screen() != null) {
            screen().mouseDragged(new MouseButtonEvent(x, y, button, modifiers), x - fromX, y - fromY);
        }
    }

    public void release(double x, double y, int button) {
        release(x, y, button, 0);
    }

    public void release(double x, double y, int button, int modifiers) {
        frame(x, y);
        if (screen() != null) {
            screen().mouseReleased(new MouseButtonEvent(x, y, button, modifiers));
        }
    }

    public void click(double x, double y, int button) {
        click(x, y, button, 0);
    }

    public void click(double x, double y, int button, int modifiers) {
        press(x, y, button, modifiers);
        release(x, y, button, modifiers);
    }

    public void key(int glfwKey) {
        key(glfwKey, 0);
    }

    /** Presses and lets go of a key, with the pointer where it last was. */
    public void key(int glfwKey, int modifiers) {
        frame(mouseX, mouseY);
        minecraft.setKeyDown(glfwKey, true);
        if (screen() != null) {
            screen().keyPressed(new KeyEvent(glfwKey, 0, modifiers));
        }
        minecraft.setKeyDown(glfwKey, false);
    }

    /** Keeps a key held down, such as shift while hovering, or lets it go. */
    public void holdKey(int glfwKey, boolean down) {
        minecraft.setKeyDown(glfwKey, down);
    }
}
