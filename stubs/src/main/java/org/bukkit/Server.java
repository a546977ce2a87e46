// Stand-in for the Bukkit API's Server: the members the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

public interface Server {

    /** The online player of that name, or null. */
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    ServicesManager getServicesManager();
}
