/*
 * Holds a Spring ResponseEntity with a Gson JsonObject body in one public field, set by whichever
 * constructor is used. The status-only, headers-with-status and body-with-status constructors
 * build a new entity, and the last one keeps a caller's entity.
 */
package com.lorvitro.PizzaFactory.manager;

import com.google.gson.JsonObject;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

public class ResponseEntityJsonObject {

	/**
	 * Public and mutable; there is no getter, so callers use this field.
	 */
	public ResponseEntity<JsonObject> Response;

	public ResponseEntityJsonObject(HttpStatus status) {
		this.Response = new ResponseEntity<JsonObject>(status);
	}

	public ResponseEntityJsonObject(MultiValueMap<String, String> headers,
			HttpStatus status) {
		this.Response = new ResponseEntity<JsonObject>(headers, status);
	}

	public ResponseEntityJsonObject(JsonObject body, HttpStatus status) {
		this.Response = new ResponseEntity<JsonObject>(body, status);
	}

	public ResponseEntityJsonObject(ResponseEntity<JsonObject> response) {
		// Keeps the caller's reference, so later changes to that entity show here.
		this.Response = response;
	}

}
