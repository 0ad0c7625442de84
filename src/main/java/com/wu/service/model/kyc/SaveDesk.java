package com.wu.service.model.kyc;

/**
 * Save-desk verification (the customer calls the service centre). Callers only test whether the
 * reply holds it, so it carries no fields of its own.
 */
public class SaveDesk {
}
