/*
 * Holds one role's data as plain fields, each read and written through its own getter and setter
 * with no checks or conversion.
 */
package com.pellalix.channelagent;

/**
 * Role data that the script fills in after IEventListener.onRefreshUserInfo and hands back with
 * Accessor.OnUserInfoGet. Unset numbers read as 0 and unset strings as null.
 */
public class UserInfo {
	/**
	 * A long, as is roleCreateTime, so ids beyond the int range fit.
	 */
	private long roleId;
	private String roleName;
	private int roleLevel;
	private int zoneId;
	private String zoneName;
	private int currency;
	private int vip;
	private String partyName;
	private long roleCreateTime;

	public int GetCurrency() {
		return currency;
	}

	public String GetPartyName() {
		return partyName;
	}

	public long GetRoleCreateTime() {
		return roleCreateTime;
	}

	public long GetRoleId() {
		return roleId;
	}

	public String GetRoleName() {
		return roleName;
	}

	public int GetVip() {
		return vip;
	}

	public int GetZoneId() {
		return zoneId;
	}

	public String GetZoneName() {
		return zoneName;
	}

	/**
	 * The level getter is named GeteRoleLevel, unlike the pattern of the other getters; callers
	 * must use this name.
	 */
	public int GeteRoleLevel() {
		return roleLevel;
	}

	public void SetCurrency(int currency) {
		this.currency = currency;
	}

	public void SetPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void SetRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void SetRoleId(long roleId) {
		this.roleId = roleId;
	}

	public void SetRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void SetRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void SetVip(int vip) {
		this.vip = vip;
	}

	public void SetZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public void SetZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
