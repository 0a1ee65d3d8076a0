/*
 * Carries a Spring ResponseEntity whose body is a Token, in one public field that each constructor
 * sets. The status, headers-with-status and body-with-status forms build a new entity, and the
 * remaining constructor wraps one that already exists.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.Token;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

public class ResponseEntityToken {

	/**
	 * Accessed directly by callers, since the class has no methods.
	 */
	public ResponseEntity<Token> Response;

	public ResponseEntityToken(HttpStatus status) {
		this.Response = new ResponseEntity<Token>(status);
	}

	public ResponseEntityToken(MultiValueMap<String, String> headers,
			HttpStatus status) {
		this.Response = new ResponseEntity<Token>(headers, status);
	}

	public ResponseEntityToken(Token body, HttpStatus status) {
		this.Response = new ResponseEntity<Token>(body, status);
	}

	public ResponseEntityToken(ResponseEntity<Token> response) {
		// The reference is stored unchanged; null is not rejected.
		this.Response = response;
	}

}
