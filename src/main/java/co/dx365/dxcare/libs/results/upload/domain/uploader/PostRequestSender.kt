/*
 * Sends each result entry to a results endpoint as a form-encoded POST and reports whether every
 * send completed without an exception. The address comes from a system property, with a built-in
 * default. One HTTP client is created per call and closed in the finally block whether the call
 * succeeds or fails. List-valued fields are flattened into single form values by the injected
 * ListConverter. Entries are posted in order, and the first failure stops the rest.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(io.ktor.util.InternalAPI::class)

package co.dx365.dxcare.libs.results.upload.domain.uploader

import co.dx365.dxcare.libs.results.upload.data.ResultEntry
import co.dx365.dxcare.libs.results.upload.data.database.repositories.ListConverter
import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.complete
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.ParametersBuilder
import io.ktor.http.takeFrom

class PostRequestSender(private val listConverter: ListConverter = ListConverter()) {
    suspend fun sendPostRequest(resultsEntry: List<ResultEntry>): Boolean {
        val client = HttpClient {}
        // The property is read on every call, so changing it affects the next call.
        val url = System.getProperty("dxcare.results.url") ?: "https://results.example/admin/index.php/api/results"
        try {
            // An empty list sends nothing and returns true. After a failure, entries posted before
            // it stay sent even though the call returns false.
            for (entry in resultsEntry) {
                val formData = ParametersBuilder()
                formData["patientId"] = entry.patientId
                formData["doctorId"] = entry.doctorId
                formData["facilityId"] = entry.facilityId
                formData["labTestid"] = entry.labTestId
                // These two values are the same for every entry.
                formData["labTesttype"] = "1"
                formData["result"] = "None"
                formData["deviceId"] = entry.deviceId
                formData["applicationId"] = entry.applicationId
                formData["assayCount"] = entry.assayCount.toString()
                formData["CODE"] = listConverter.fromList(entry.code)
                formData["performer"] = entry.performer
                formData["VALUE"] = listConverter.fromList(entry.value)
                formData["testType"] = listConverter.fromList(entry.testType)
                formData["interpretation"] = listConverter.fromList(entry.interpretation)
                formData["units"] = listConverter.fromList(entry.units)
                formData["highReferenceRange"] = listConverter.fromList(entry.highReferenceRange)
                formData["lowReferenceRange"] = listConverter.fromList(entry.lowReferenceRange)
                formData["created"] = entry.created
                val requestBuilder = HttpRequestBuilder()
                // The builder starts with a local address, which the takeFrom call then overwrites
                // with the configured URL.
                requestBuilder.url(scheme = "http", host = "localhost", path = "/")
                requestBuilder.method = HttpMethod.Post
                requestBuilder.body = EmptyContent
                requestBuilder.url.takeFrom(url)
                requestBuilder.body = FormDataContent(formData.build())
                val statement = HttpStatement(requestBuilder, client)
                // A response from executeUnsafe is not released automatically, which is why
                // complete is called in the finally below.
                val response = statement.executeUnsafe()
                // The response is released even when reading its body fails
                val responseData = try {
                    response.receive<String>()
                } finally {
                    response.complete()
                }
                println("POST request successful: $responseData")
            }
            println("POST request successful")
            return true
        } catch (e: Exception) {
            println("POST request failed: ${e.message}")
        } finally {
            client.close()
        }
        return false
    }

}
