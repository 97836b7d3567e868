/*
 * Fallback agent that Accessor.Singleton uses when no channel class is configured or it cannot be
 * built; it reports the id "dev", and Login is its only operation that does anything.
 */
package com.pellalix.channelagent;

final class DefaultChannel extends Accessor {
    public String AgentId() {
        return "dev";
    }

    public void Charge(String SessionId, String SessionType, final int cost) {
    }

    public void FacebookActive(String data) {
    }

    public void Init() {
    }

    public void Login() {
        LoginData data = new LoginData();
        data.SetError(null);
        // The second call overwrites the null, so listeners always see a login error from this
        // channel.
        data.SetError("No channel implementation");
        data.AddCustomMap("Token2", " DefaultChannel Token2");
        data.AddCustomMap("AccountType", " DefaultChannel AccountType");
        data.AddCustomMap("FcmFlag", " DefaultChannel FcmFlag");
        data.AddCustomMap("CurrencyType", "0");
        LoginCallBack(data);
    }

    public void Logout() {
    }

    public void OnUserInfoGet(UserInfo userInfo) {
    }

    public void Pay(PayRequest payRequest) {
    }

    public boolean SDKHasUpdateVoid() {
        return false;
    }
}
