/*
 * Application entry point that sets up logging, the activity holder, dependency injection, DxCore
 * and a notification channel at startup.
 */
package co.dx365.dxcare

import android.app.Application

import co.dx365.dxcare.di.initDi
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.impl.installDiIndependentLogger
import co.dx365.dxcare.libs.logs.impl.installLogger
import co.dx365.dxcore.DxCore
import co.dx365.dxcore.utils.installSafeActivityHolder
import co.dx365.igloo.domain.utils.NotificationChannelFactory

class DxCareApp : Application() {

    override fun onCreate() {
        super.onCreate()
        installDiIndependentLogger()
        installSafeActivityHolder(this)
        // The callback resolves Logger from the DI root scope and installs it, so this logger
        // depends on DI setup finishing first.
        initDi {
            val logger = it.scopeRegistry.rootScope.get<Logger>()
            installLogger(logger)
        }
        DxCore.init(this)
        NotificationChannelFactory.createChannel(this)
    }
}
