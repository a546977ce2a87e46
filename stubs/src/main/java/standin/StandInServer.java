// Stand-in for the Minecraft server that hosts the plug-in; the real host is not rebuilt here.
// It puts the given players online, registers a stand-in economy behind Vault's Economy, loads the
// plug-in as a server does (plugin.yml, main class, data folder plugins/NAME/, onEnable), then
// dispatches typed lines "NAME /command ARGS..." (or "console /command ARGS...") and prints what
// each player would see, a line each: "[NAME] text", "[NAME] sound: SOUND", "[NAME] item: STACK".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final PrintStream out;
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final StandInEconomy economy = new StandInEconomy();
    private final ServicesManager services = new ServicesManager() {
        @Override
        public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
            return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
        }
    };
    private final Sender console = new Sender("console");
    private Map<String, Map<String, Object>> permissions = new HashMap<>();
    private JavaPlugin plugin;

    /** Each player is NAME[:BALANCE][:op][:+PERMISSION][:-PERMISSION]. */
    public StandInServer(PrintStream out, String... players) {
        this.out = out;
        console.op = true;
        for (String spec : players) {
            String[] parts = spec.split(":");
            OnlinePlayer player = new OnlinePlayer(parts[0]);
            for (String part : Arrays.asList(parts).subList(1, parts.length)) {
                if (part.equals("op")) {
                    player.op = true;
                } else if (part.startsWith("+") || part.startsWith("-")) {
                    player.explicit.put(part.substring(1), part.startsWith("+"));
                } else {
                    economy.balances.put(parts[0], Double.parseDouble(part));
                }
            }
            this.players.put(parts[0].toLowerCase(Locale.ROOT), player);
        }
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml through the loader, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File workFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", permissions);
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(workFolder, "plugins/" + description.get("name")), description);
        plugin.onEnable();
        return plugin;
    }

    /** Runs one typed line, "NAME /command ARGS..." or "console /command ARGS...". */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        CommandSender sender = words[0].equalsIgnoreCase("console") ? console : getPlayer(words[0]);
        PluginCommand command = words.length > 1 && words[1].startsWith("/") ? plugin.getCommand(words[1].substring(1)) : null;
        if (sender == null || command == null) {
            System.err.println("Not understood (expected NAME /command ARGS... for an online player or the console): " + line);
            return;
        }
        command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name matches, ignoring case, unlike Bukkit, whose getPlayer(String) also
        // accepts a unique partial name.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public ServicesManager getServicesManager() {
        return services;
    }

    /** java -jar luckydraw-stubs-0.1.jar PLUGIN.jar PLAYER...; commands are read from standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: java -jar luckydraw-stubs-0.1.jar PLUGIN.jar NAME[:BALANCE][:op][:+PERMISSION][:-PERMISSION]...");
            System.exit(2);
        }
        StandInServer server = new StandInServer(System.out, Arrays.copyOfRange(args, 1, args.length));
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                server.dispatch(line);
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Command failed: " + line, e);
            }
        }
    }

    private class Sender implements CommandSender {

        final String name;
        boolean op;
        final Map<String, Boolean> explicit = new HashMap<>();

        Sender(String name) {
            this.name = name;
        }

        void show(String text) {
            out.println("[" + name + "] " + text);
        }

        @Override
        public void sendMessage(String message) {
            show(message.replaceAll("\u00A7.", ""));
        }

        @Override
        public boolean isOp() {
            return op;
        }

        /** An explicit value, else the plugin.yml default (true, false, op, not op; op if none). */
        @Override
        public boolean hasPermission(String permission) {
            if (explicit.containsKey(permission)) {
                return explicit.get(permission);
            }
            Map<String, Object> declared = permissions.get(permission);
            Object value = declared == null ? null : declared.get("default");
            switch (value == null ? "op" : value.toString()) {
                case "true":
                    return true;
                case "op":
                    return op;
                case "not op":
                    return !op;
                default:
                    return false;
            }
        }
    }

    private class OnlinePlayer extends Sender implements Player {

        OnlinePlayer(String name) {
            super(name);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            // Always the login name, unlike Bukkit, where the display name can be changed with
            // setDisplayName.
            return name;
        }

        @Override
        public Location getLocation() {
            // The location has no world or coordinates, unlike Bukkit, where it gives the player's
            // position.
            return new Location();
        }

        @Override
        public PlayerInventory getInventory() {
            return items -> {
                for (ItemStack item : items) {
                    show("item: " + item);
                }
                // Every stack is reported as fitting, unlike Bukkit, where addItem returns the
                // stacks a full inventory could not take.
                return new HashMap<>();
            };
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            show("sound: " + sound);
        }
    }
}
