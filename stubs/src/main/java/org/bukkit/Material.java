// Stand-in for the Bukkit API: the materials that the plugins and the console use.
package org.bukkit;

public enum Material {
    AIR, BLAZE_ROD, STICK;

    /** The material with exactly this name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
