package com.norvanor.bethune.restService;

/**
 * Declares no members. MedicalPregnantService$1 in this package does the caching.
 */
public class MedicalPregnantService {
}
