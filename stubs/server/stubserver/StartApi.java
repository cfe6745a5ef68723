package stubserver;

/**
 * Stand-in server (test side only): the endpoints of the program's start (splash, guide, the four tabs).
 */
public class StartApi implements Api {
	@Override
	public void register(LendingServer s) {
		// Home_Fragment2.refreshTenderData: platform figures
		s.api("/index/investIn.html", r -> r.ok(State.seed("platform")));
	}
}
