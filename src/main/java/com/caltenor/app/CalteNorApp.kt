/*
 * Initialises ServiceLocator with the application context before any activity or screen can read
 * from it.
 */
package com.caltenor.app

import android.app.Application
import com.caltenor.app.di.ServiceLocator

class CalteNorApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ServiceLocator.init(this)
    }
}
