/*
 * Wraps a Bukkit Player to answer portal permission checks: a match on any node in the
 * PortalPermission's list grants access, the named-portal form also accepts a per-portal node, and
 * operator status passes either way.
 */
package net.drareria.Qwertyness_.portalcommands.permission;

import org.bukkit.entity.Player;

public class PortalPlayer
{
    private Player player;
    
    public PortalPlayer(Player newplayer)
    {
        this.player = newplayer;
    }

    public Player getPlayer()
    {
        return player;
    }
    
    public boolean hasPortalPermission(PortalPermission pp)
    {
        for(String permission : pp.getPermissions())
        {
            if(this.player.hasPermission(permission)) return true;
        }
        
        if(this.player.isOp()) return true;
        
        return false;
    }
    
    public boolean hasPortalPermission(PortalPermission pp, String portalname)
    {
        for(String permission : pp.getPermissions())
        {
            if(this.player.hasPermission(permission)) return true;
        }
        
        // For a portal named spawn, this checks pc.portal.use.spawn.
        if(this.player.hasPermission("pc.portal.use." + portalname)) return true;
        
        if(this.player.isOp()) return true;
        
        return false;
    }
}
