/*
 * Write-only request carrying the same settings as UserConditionSettingRModel under lowercase
 * names, except realAttestationUser. Each value is copied in through its setter.
 */
package com.garnolor.model;

/** user/conditionsetting */
public class UserConditionSettingTModel {
	private boolean receiveimmediateinvite;
	private boolean receiveonetooneinvite;
	private boolean realAttestationUser;
	private int usersex;
	private int usermaxage;
	private int userminage;

	public void setReceiveimmediateinvite(boolean receiveimmediateinvite) {
		this.receiveimmediateinvite = receiveimmediateinvite;
	}

	public void setReceiveonetooneinvite(boolean receiveonetooneinvite) {
		this.receiveonetooneinvite = receiveonetooneinvite;
	}

	public void setRealAttestationUser(boolean realAttestationUser) {
		this.realAttestationUser = realAttestationUser;
	}

	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}

	public void setUsermaxage(int usermaxage) {
		this.usermaxage = usermaxage;
	}

	public void setUserminage(int userminage) {
		this.userminage = userminage;
	}
}
