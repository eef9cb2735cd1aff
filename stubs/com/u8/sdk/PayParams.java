// Host framework stand-in: the game's purchase.
package com.u8.sdk;

public class PayParams {
    private final float price;
    private final String productId, orderID, roleId, roleName, serverId, serverName;
    private final int roleLevel, payType;

    public PayParams(float price, String productId, String orderID, String roleId, String roleName, int roleLevel,
                     String serverId, String serverName, int payType) {
        this.price = price; this.productId = productId; this.orderID = orderID; this.roleId = roleId;
        this.roleName = roleName; this.roleLevel = roleLevel; this.serverId = serverId;
        this.serverName = serverName; this.payType = payType;
    }

    public float getFloatPrice() { return price; }
    public String getProductId() { return productId; }
    public String getOrderID() { return orderID; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public int getRoleLevel() { return roleLevel; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public int getPayType() { return payType; }
}
