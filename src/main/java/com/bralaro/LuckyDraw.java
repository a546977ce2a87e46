package com.bralaro;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, created by the server from plugin.yml. It writes the default config,
 * looks up the Vault economy that charges tickets and binds /luckydraw to its executor.
 */
public class LuckyDraw extends JavaPlugin {

        // The economy that an economy plugin registered through Vault, used to charge tickets.
        public static Economy econ = null;

        @Override
        public void onEnable() {
                saveDefaultConfig();
                RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
                econ = rsp == null ? null : rsp.getProvider();
                if (econ == null) {
                        getLogger().severe("No economy plugin found through Vault: tickets cannot be bought.");
                }
                getCommand("luckydraw").setExecutor(new PluginCommandExecutor(this));
        }
}
