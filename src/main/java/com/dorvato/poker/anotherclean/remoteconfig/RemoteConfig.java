/*
 * Read-only settings interface: flags, timeout and retry counts, groups, auth mode, debug mode and
 * server base path, plus registration of listeners to be told when values change. The nested enums
 * each build a private EnumEntries from their own values() when the enum class is first loaded.
 */
package com.dorvato.poker.anotherclean.remoteconfig;

import app.enums.EnumEntries;
import app.enums.EnumEntries2;

import java.util.List;

public interface RemoteConfig {
	enum FrdGroup {
		ALL_FRD,
		SV_139_FRD_REST_EXP,
		ALL_NOT_FRD,
		EXP;

		private static final EnumEntries entries =
				EnumEntries2.createEntries(values());
	}

	enum AuthMode {
		SIMPLE,
		GOOGLE,
		DISABLED;

		private static final EnumEntries entries =
				EnumEntries2.createEntries(values());
	}

	enum ExecutionMode {
		MAIN,
		BACKGROUND;

		private static final EnumEntries entries =
				EnumEntries2.createEntries(values());
	}

	void addChangeListener(ChangeListener listener);
	boolean isEnabled();
	int getTimeoutSeconds();
	int getMaxRetries();
	boolean isFrdEnabled();
	/**
	 * Returns a raw List, so callers must cast the elements themselves.
	 */
	List getGroups();
	AuthMode getAuthMode();
	boolean isDebugMode();
	String getServerBasePath();

	/**
	 * The callback carries no data, so a listener must read the getters again to see the new
	 * values.
	 */
	interface ChangeListener {
		void onConfigChanged();
	}
}
