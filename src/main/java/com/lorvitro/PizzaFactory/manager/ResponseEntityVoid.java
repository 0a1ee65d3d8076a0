/*
 * Wraps a Spring ResponseEntity with a Void body in one public field, which each constructor sets.
 * The status, headers-with-status and body-with-status forms build a new entity, and the last
 * takes an existing one.
 */
package com.lorvitro.PizzaFactory.manager;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

public class ResponseEntityVoid {

	public ResponseEntity<Void> Response;

	public ResponseEntityVoid(HttpStatus status) {
		this.Response = new ResponseEntity<Void>(status);
	}

	public ResponseEntityVoid(MultiValueMap<String, String> headers,
			HttpStatus status) {
		this.Response = new ResponseEntity<Void>(headers, status);
	}

	public ResponseEntityVoid(Void body, HttpStatus status) {
		// Void has no instances, so the only body that can be passed is null.
		this.Response = new ResponseEntity<Void>(body, status);
	}

	public ResponseEntityVoid(ResponseEntity<Void> response) {
		this.Response = response;
	}

}
