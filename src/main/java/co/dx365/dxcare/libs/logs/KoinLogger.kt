/*
 * Registers the logging graph with Koin: a reporter that writes to Firebase and Logcat, fixed app
 * and device metadata, upload helpers, and an app-wide Logger that also writes through a
 * DxLoggerAdapter. Singles are built once, on first lookup, while factories build a new object on
 * every get(); AppVersionInfo and ApplicationId must be bound elsewhere before LoggerStaticData is
 * resolved.
 */
package co.dx365.dxcare.libs.logs

import android.os.Build
import co.dx365.dxcare.core.domain.AppVersionInfo
import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.logger.LogsUploadScheduler
import co.dx365.dxcare.libs.logs.dx.data.LoggerStaticData
import co.dx365.dxcare.libs.logs.dx.domain.DxLoggerLogsReporter
import co.dx365.dxcare.libs.logs.impl.loggers.CompositeLogger
import co.dx365.dxcare.libs.logs.impl.loggers.DxLoggerAdapter
import co.dx365.dxcare.libs.logs.impl.loggers.DxLoggerLogsReporterImpl
import co.dx365.dxcare.libs.logs.impl.loggers.FirebaseLogger
import co.dx365.dxcare.libs.logs.impl.loggers.LogcatLogger
import co.dx365.dxcare.libs.logs.impl.uploader.LogsUploadSchedulerImpl
import co.dx365.dxcare.libs.logs.impl.uploader.LogsUploader
import co.dx365.dxcare.libs.logs.impl.uploader.LogsUploaderImpl
import org.koin.dsl.module

private const val APPLICATION_TYPE = "Dx Care Mobile"

val koinLogger = module {
    // The reporter's sink lists only Firebase and Logcat, not the DxLoggerAdapter.
    single<DxLoggerLogsReporter> {
        DxLoggerLogsReporterImpl(
            CompositeLogger(
                listOf(
                    FirebaseLogger,
                    LogcatLogger
                )
            )
        )
    }

    single<LoggerStaticData> {
        LoggerStaticData(
            applicationVersion = get<AppVersionInfo>().versionName,
            osVersion = Build.VERSION.SDK_INT.toString(),
            platform = "Android",
            architecture = Build.SUPPORTED_ABIS.first(),
            applicationId = get<ApplicationId>().id,
            applicationType = APPLICATION_TYPE,
            buildType = "PROD"
        )
    }

    factory<DxLoggerAdapter> {
        DxLoggerAdapter(get())
    }

    factory<LogsUploader> {
        LogsUploaderImpl(get(), get())
    }

    // The DxLoggerAdapter factory is resolved once here, so this singleton keeps that single
    // adapter for its lifetime.
    single<Logger> {
        CompositeLogger(
            listOf(
                FirebaseLogger,
                LogcatLogger,
                get<DxLoggerAdapter>()
            )
        )
    }

    factory<LogsUploadScheduler> {
        LogsUploadSchedulerImpl(get())
    }
}
