/*
 * Carries one role's and one purchase's details as plain fields. SdkCore.updateRole reads the role
 * and server fields for a report, setActivityPay stores the order id, product and money locally,
 * and showPayUI sends all of them with an order. String fields never set stay null, and
 * RequestParams sends each of them as an empty value.
 */
package com.mivonor;

public class CZInfo {
    private String roleId, roleName, roleVip, roleLevel, serverId, serverName;
    private String productId, cporder, feeType, ext;
    /**
     * showPayUI sends this as String.valueOf(money), so a price of 6 goes out as 6.0.
     */
    private float money;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleVip() { return roleVip; }
    public void setRoleVip(String roleVip) { this.roleVip = roleVip; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getCporder() { return cporder; }
    public void setCporder(String cporder) { this.cporder = cporder; }
    public String getFeeType() { return feeType; }
    public void setFeeType(String feeType) { this.feeType = feeType; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public float getMoney() { return money; }
    public void setMoney(float money) { this.money = money; }
}
