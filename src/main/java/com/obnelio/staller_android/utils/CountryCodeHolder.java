package com.obnelio.staller_android.utils;

import com.obnelio.staller_android.models.CountryCodeMod;

import java.util.ArrayList;
import java.util.List;

/**
 * Country codes kept in memory between screens.
 */
public class CountryCodeHolder {

    public static List<CountryCodeMod> countryCodeMods = new ArrayList<>();
}
