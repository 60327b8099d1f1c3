package com.renvenix.golo3.map.Business.suggestion.model;

import java.util.List;

/** The places suggested for one keyword, best match first. */
public class SuggestionResult {
	private final List<SuggestionInfo> suggestions;

	public SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
