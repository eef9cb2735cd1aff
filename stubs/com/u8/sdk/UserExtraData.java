// Host framework stand-in: the game's role data.
package com.u8.sdk;

public class UserExtraData {
    private final int dataType, vipLevel, serverID;
    private final String roleID, roleName, roleLevel;

    public UserExtraData(int dataType, String roleID, String roleName, int vipLevel, String roleLevel, int serverID) {
        this.dataType = dataType; this.roleID = roleID; this.roleName = roleName;
        this.vipLevel = vipLevel; this.roleLevel = roleLevel; this.serverID = serverID;
    }

    public int getDataType() { return dataType; }
    public String getRoleID() { return roleID; }
    public String getRoleName() { return roleName; }
    public int getVipLevel() { return vipLevel; }
    public String getRoleLevel() { return roleLevel; }
    public int getServerID() { return serverID; }
}
