/*
 * Plain public fields for a game role, its zone and its level.
 */
package com.zenvono.pay.entity;

/**
 * 说明：角色信息
 */
public class RoleInfo {
    public String zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public int roleLevel;
}
