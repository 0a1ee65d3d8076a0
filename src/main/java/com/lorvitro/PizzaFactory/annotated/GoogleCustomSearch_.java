/*
 * Implements the search interface with a Spring RestTemplate. An instance initializer creates the
 * template, registers three converters and fixes the root URL, so every instance is ready to use
 * once constructed. Each method fills a URI-variable map, sends a GET with empty headers and
 * returns only the decoded body. The root URL already carries a query string, so the appended
 * fragments begin with & rather than ?.
 */
package com.lorvitro.PizzaFactory.annotated;

import com.lorvitro.PizzaFactory.dto.GoogleResults;
import com.lorvitro.PizzaFactory.misc.ConfiguredGsonHttpMessageConverter;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class GoogleCustomSearch_ implements GoogleCustomSearch {
    private RestTemplate restTemplate;
    private String rootUrl;

    {
        restTemplate = new RestTemplate();
        // add places each converter after any the template already holds. When reading a response,
        // the template uses the first converter that can handle the target type.
        restTemplate.getMessageConverters().add(new ResourceHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ConfiguredGsonHttpMessageConverter());
        rootUrl = "https://www.googleapis.com/customsearch/v1?cx=YOUR_SEARCH_ENGINE_ID&key=YOUR_API_KEY";
    }

    @Override
    public final GoogleResults search(String query) {
        Map<String, Object> uriVars = new HashMap<String, Object>();
        // RestTemplate expands {query} from this map and percent-encodes the value, so callers
        // pass plain text.
        uriVars.put("query", query);
        HttpHeaders headers = new HttpHeaders();
        // The entity holds only empty headers and no body, which is all a GET needs.
        HttpEntity<Object> entity = new HttpEntity<Object>(headers);
        // exchange returns a ResponseEntity, but only the body is returned, so status and headers
        // are lost. With the template's default error handler, error statuses arrive as exceptions
        // rather than as a return value.
        return restTemplate.exchange(rootUrl.concat("&q={query}"), HttpMethod.GET, entity, GoogleResults.class, uriVars).getBody();
    }

    @Override
    public final GoogleResults searchFromIndex(String query, int startIndex) {
        Map<String, Object> uriVars = new HashMap<String, Object>();
        uriVars.put("query", query);
        // Example: query pizza with startIndex 11 expands the fragment to &q=pizza&start=11.
        uriVars.put("start", startIndex);
        HttpHeaders headers = new HttpHeaders();
        HttpEntity<Object> entity = new HttpEntity<Object>(headers);
        return restTemplate.exchange(rootUrl.concat("&q={query}&start={start}"), HttpMethod.GET, entity, GoogleResults.class, uriVars).getBody();
    }
}
