package net.welridor.zcavetweaksforge;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Weaves the mixins as the start does, before any test class names a net.minecraft type. */
public class WeaveMixins implements LauncherSessionListener {
	/**
	 * Runs before tests are discovered, so net.minecraft classes load already woven.
	 */
	@Override
	public void launcherSessionOpened(LauncherSession session) { host.Service.install(); }
}
