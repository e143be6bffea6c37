package cn.uc.gamesdk.sa.iface.open;

/** Stand-in for the UC SDK's callback: a code and a value. */
public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
