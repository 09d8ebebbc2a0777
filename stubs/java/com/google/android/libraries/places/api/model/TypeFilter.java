// Stand-in: the Places SDK's TypeFilter, which the place search passes to narrow autocomplete
// results. Places 6.x (the only version served) no longer has it; only the member its callers
// use is here.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    CITIES
}
