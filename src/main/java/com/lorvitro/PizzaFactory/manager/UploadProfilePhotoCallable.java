/*
 * Uploads a captured media file as the profile photo by POSTing its raw bytes, labelled with its
 * MIME type, through the gateway's RestTemplate, then hands the JSON reply to the callback and
 * returns the callback's result.
 */
package com.lorvitro.PizzaFactory.manager;

import com.google.gson.JsonElement;
import com.fenbefen.android.util.CapturedMedia;

import java.util.concurrent.Callable;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

class UploadProfilePhotoCallable implements Callable<JsonElement>
{
    final WebManager manager;
    final CapturedMedia resultData;
    final FutureManager$Callback callback;

    UploadProfilePhotoCallable(WebManager manager, CapturedMedia resultData, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.resultData = resultData;
        this.callback = callback;
    }

    @Override
    public JsonElement call()
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        // parseMediaType throws InvalidMediaTypeException on an unparseable type string, before
        // any request is sent.
        requestHeaders.setContentType(MediaType.parseMediaType(resultData.mimeType.toString()));

        // The body is the file itself rather than a multipart form, so the server receives the
        // bytes with only the Content-Type above.
        HttpEntity<FileSystemResource> requestEntity = new HttpEntity<FileSystemResource>(
                new FileSystemResource(resultData.file),
                requestHeaders);

        // The base comes from the pizzafactory.v1 system property and falls back to the built-in
        // default, and the query fixes the photo type and the preview flag.
        String url = System.getProperty("pizzafactory.v1", "https://service.example/api/v1") + "/userphoto?phototype=profile&preview=0";
        ResponseEntity<JsonElement> responseEntity = manager._webGateway.getRestTemplate()
                .exchange(url, HttpMethod.POST, requestEntity, JsonElement.class);

        // getBody() is null when the reply has no body, and in that case the callback receives
        // null.
        JsonElement response = responseEntity.getBody();
        return (JsonElement) callback.customAction(response);
    }
}
