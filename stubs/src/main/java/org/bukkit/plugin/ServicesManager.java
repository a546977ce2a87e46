// Stand-in for the Bukkit API's ServicesManager: the look-up the plug-in calls.
package org.bukkit.plugin;

public interface ServicesManager {

    /** The provider registered for the service, or null when there is none. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
