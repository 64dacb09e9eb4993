/*
 * Registers the logging dependencies in one Koin module: a local log database with a repository
 * over it, a logger that saves events through that repository, and an uploader that fetches and
 * clears stored logs and sends files to S3. The database, repository, logger and log uploader are
 * singletons. The S3 uploader, credentials provider, S3 client and TransferUtility are factories
 * rebuilt on each resolution. Koin resolves each get() when the definition is first needed, so
 * order inside the module does not matter.
 */
package co.dx365.dxcare.libs.logs.dx

import co.dx365.dxcare.libs.logs.dx.data.database.LogsDatabase
import co.dx365.dxcare.libs.logs.dx.data.database.repositories.LogsRepository
import co.dx365.dxcare.libs.logs.dx.data.database.usecases.ClearLogsUseCase
import co.dx365.dxcare.libs.logs.dx.data.database.usecases.FetchLogsUseCases
import co.dx365.dxcare.libs.logs.dx.data.database.usecases.SaveLogUseCase
import co.dx365.dxcare.libs.logs.dx.domain.DxLogger
import co.dx365.dxcare.libs.logs.dx.domain.DxLoggerImpl
import co.dx365.dxcare.libs.logs.dx.domain.DxLoggerLogsReporter
import co.dx365.dxcare.libs.logs.dx.domain.uploader.AwsS3FileUploader
import co.dx365.dxcare.libs.logs.dx.domain.uploader.AwsS3FileUploaderImpl
import co.dx365.dxcare.libs.logs.dx.domain.uploader.DxLogsUploader
import co.dx365.dxcare.libs.logs.dx.domain.uploader.DxLogsUploaderImpl
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.binds
import org.koin.dsl.module

val koinDxLogger = module {
    //local database
    single<LogsRepository> { LogsRepository(logsDao = get<LogsDatabase>().logsDao(),staticData = get()) } binds arrayOf(SaveLogUseCase::class,FetchLogsUseCases::class,ClearLogsUseCase::class)
    // Built once from the application context, and the repository above takes its DAO from this
    // instance.
    single<LogsDatabase> { LogsDatabase.create(androidApplication()) }

    //dx logger
    single<DxLogger> { DxLoggerImpl(logsReporter = get(),saveLogUseCase = get()) }

    // Declared as a factory, so each resolution builds a new uploader instance.
    factory<AwsS3FileUploader> { AwsS3FileUploaderImpl(get(),get<DxLoggerLogsReporter>()) }

    single<DxLogsUploader> { DxLogsUploaderImpl(fetchLogsUseCases = get(),clearLogsUseCase = get(),dxLoggerLogsReporter = get(),s3FileUploader = get(),loggerStaticData = get()) }

    factory<AWSCredentialsProvider> {
        object : AWSCredentialsProvider {
            override fun getCredentials(): AWSCredentials {
                return  BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID","YOUR_AWS_SECRET_ACCESS_KEY")
            }

            override fun refresh() {
            }
        }
    }
    factory<AmazonS3Client> {
        // The region is set twice, first in the constructor and again through setRegion, both
        // times to EU_CENTRAL_1.
        AmazonS3Client(get<AWSCredentialsProvider>(),Region.getRegion(Regions.EU_CENTRAL_1)).apply { setRegion(Region.getRegion(Regions.EU_CENTRAL_1))
            // A setting can point the client at another S3 endpoint, addressed by path
            System.getProperty("dxcare.s3.endpoint")?.let { setEndpoint(it); setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build()) } }
    }
    factory<TransferUtility> { TransferUtility.builder().context(androidApplication()).s3Client(get<AmazonS3Client>()).build() }
}
