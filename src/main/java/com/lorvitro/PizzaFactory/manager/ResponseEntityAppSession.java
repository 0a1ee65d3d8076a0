/*
 * Wraps a Spring ResponseEntity with an AppSession body in one public field, which each
 * constructor fills. Three constructors build the entity from a status, headers with a status, or
 * a body with a status, and one adopts a ready-made entity.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppSession;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

public class ResponseEntityAppSession {

	/**
	 * Public and reassignable, so callers read and replace the entity directly.
	 */
	public ResponseEntity<AppSession> Response;

	public ResponseEntityAppSession(HttpStatus status) {
		this.Response = new ResponseEntity<AppSession>(status);
	}

	public ResponseEntityAppSession(MultiValueMap<String, String> headers,
			HttpStatus status) {
		this.Response = new ResponseEntity<AppSession>(headers, status);
	}

	public ResponseEntityAppSession(AppSession body, HttpStatus status) {
		this.Response = new ResponseEntity<AppSession>(body, status);
	}

	public ResponseEntityAppSession(ResponseEntity<AppSession> response) {
		// Stores the given reference as is; a null argument leaves the field null.
		this.Response = response;
	}

}
