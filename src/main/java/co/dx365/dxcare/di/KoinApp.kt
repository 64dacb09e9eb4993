/*
 * Defines the app-level Koin module as singletons: resources, the application id, a fixed version
 * string, WorkManager, the process lifecycle owner and the activity holder.
 */
package co.dx365.dxcare.di

import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import co.dx365.dxcare.ApplicationIdProvider
import co.dx365.dxcare.core.domain.AppVersionInfo
import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.storage.KeyValueStorage
import co.dx365.dxcore.utils.SafeActivityHolder
import co.dx365.dxcore.utils.safeActivityHolder
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val koinApp = module {
	
	single<Resources> {
		androidApplication().resources
	}
	// get resolves KeyValueStorage from whichever loaded module defines it, and creation fails if
	// no module defines it.
	single<ApplicationId> { ApplicationIdProvider(get<KeyValueStorage>()) }
	
	single<AppVersionInfo> { AppVersionInfo("1.3.1") }
	
	single<WorkManager> { WorkManager.getInstance(androidApplication()) }
	
	// This lifecycle follows the whole process rather than any single activity.
	single<LifecycleOwner> { ProcessLifecycleOwner.get() }
	
	single<SafeActivityHolder> { safeActivityHolder }
	
}
