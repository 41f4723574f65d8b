/*
 * Each constant holds the permission nodes that grant it, from its own node through the wildcards
 * pc.portal.* and pc.*.
 */
package net.drareria.Qwertyness_.portalcommands.permission;

public enum PortalPermission
{
    USE("pc.portal.use", "pc.portal.*", "pc.*"),
    CREATE("pc.portal.create", "pc.portal.*", "pc.*");
    
    private final String[] permissions;
    
    private PortalPermission(String... permissions)
    {
        this.permissions = permissions;
    }
    
    public String[] getPermissions()
    {
        return permissions;
    }
}
