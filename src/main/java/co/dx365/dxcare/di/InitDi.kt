/*
 * Starts the Koin dependency graph for the app. It binds the given Context as the Android context,
 * loads the app, core, feature and library modules as one list, and then hands the created Koin
 * instance to the callback before returning the KoinApplication.
 */
package co.dx365.dxcare.di

import android.content.Context
import co.dx365.database.di.koinDatabase
import co.dx365.dxcare.feature.devices.koinDevices
import co.dx365.dxcare.feature.export.koinExport
import co.dx365.dxcare.feature.export.pdf.koinExportPdf
import co.dx365.dxcare.feature.firmware_update.koinFirmwareUpdate
import co.dx365.dxcare.feature.networks.koinNetworks
import co.dx365.dxcare.feature.onboarding.koinOnboarding
import co.dx365.dxcare.feature.results.koinResults
import co.dx365.dxcare.feature.settings.koinSettings
import co.dx365.dxcare.feature.settings.igloo.koinSettingsIgloo
import co.dx365.dxcare.features.measurement.koinMeasurement
import co.dx365.dxcare.libs.analytics.koinAnalytics
import co.dx365.dxcare.libs.logs.koinLogger
import co.dx365.dxcare.libs.logs.dx.koinDxLogger
import co.dx365.dxcare.libs.networking.koinNetworking
import co.dx365.dxcare.libs.results.upload.koinDxResultsUploader
import co.dx365.dxcare.libs.storage.di.koinStorage
import co.dx365.dxcare.navigation.impl.koinNavigation
import co.dx365.dxcore.di.koinCoreUi
import co.dx365.igloo.koinIgloo
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * startKoin sets up a global Koin context, and Koin fails if it is started again while one is
 * already running.
 */
fun Context.initDi(onDiReady: (Koin) -> Unit): KoinApplication = startKoin {

	// This must be set so that definitions calling androidApplication(), such as those in koinApp,
	// can resolve the Application.
	androidContext(this@initDi)
	modules(
		listOf(
			koinApp,
			koinCoreUi,
			koinNavigation,
			koinIgloo,
			koinStorage,
			koinDatabase,
			koinResults,
			koinDevices,
			koinMeasurement,
			koinSettings,
			koinLogger,
			koinAnalytics,
			koinDxLogger,
			koinDxResultsUploader,
			koinSettingsIgloo,
			koinNetworking,
			koinFirmwareUpdate,
			koinOnboarding,
			koinNetworks,
			koinExport,
			koinExportPdf
		)
	)
}.apply {
	// This runs only after startKoin has loaded every module, so the callback can resolve any
	// definition from the Koin it receives.
	onDiReady(koin)
}
