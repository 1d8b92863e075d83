package com.caltenor.app.data.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The one preferences file behind SettingsRepository. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
