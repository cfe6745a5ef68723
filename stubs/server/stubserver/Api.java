package stubserver;

/**
 * Stand-in for the lending platform's server (test side only): one area of its endpoints. Each area file
 * (StartApi, LoginApi, FundApi, ...) registers its routes, and its own state's reset, in register();
 * LendingServer.AREAS lists the area classes.
 */
public interface Api {
	void register(LendingServer s);
}
