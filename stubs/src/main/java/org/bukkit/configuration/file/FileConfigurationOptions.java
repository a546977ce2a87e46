// Stand-in for the Bukkit API's FileConfigurationOptions: the copyDefaults switch.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private boolean copyDefaults;

    /** When true, saving writes each default whose key is not already set. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    boolean copyDefaults() {
        return copyDefaults;
    }
}
