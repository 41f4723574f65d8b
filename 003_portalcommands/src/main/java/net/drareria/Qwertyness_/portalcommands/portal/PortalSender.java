/*
 * Two sender kinds, PLAYER and CONSOLE, parsed from text without regard to case, with PLAYER as
 * the default.
 */
package net.drareria.Qwertyness_.portalcommands.portal;

public enum PortalSender
{
    PLAYER,
    CONSOLE;
    
    public static PortalSender toPortalSender(String senderVal)
    {
        // A null senderVal throws on equalsIgnoreCase; the catch turns that into PLAYER as well.
        try
        {
            if(senderVal.equalsIgnoreCase("player"))
                return PLAYER;
            
            if(senderVal.equalsIgnoreCase("console"))
                return CONSOLE;
            
            // Unrecognised text, such as "op", also falls back to PLAYER.
            return PLAYER;
        }
        
        catch (NullPointerException e)
        {
            return PLAYER;
        }
    }
    
    @Override
    public String toString()
    {
        if(this == PLAYER)
        {
            return "PLAYER";
        }
        
        else
        {
            return "CONSOLE";
        }
    }
}
