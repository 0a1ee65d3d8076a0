package com.lorvitro.PizzaFactory;

import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {
    /**
     * Only the first match picks the feature and function. replaceAll then puts that one name in
     * place of every match. Example: "*fSN(3) or *fLN(4)" becomes feature 3's short name twice. An
     * unknown id gives "". An id beyond int range throws NumberFormatException.
     */
    public static String replaceFeatureFunctions(String input) {
        Feature f = null;

        Pattern pattern = Pattern.compile("\\*f(LN|SN|PLN|PSN)\\(([0-9]+)\\)");
        Matcher m = pattern.matcher(input);
        if (m.find()) {
            String name = "";
            String function = m.group(RegexHelper$FunctionPatterns.FUNCTION);

            f = AppConfigurations.getFeature(new Integer(m.group(RegexHelper$FunctionPatterns.ID)).intValue());

            if (f != null) {
                if (function.equalsIgnoreCase("LN")) {
                    name = f.getLongName();
                } else if (function.equalsIgnoreCase("SN")) {
                    name = f.getShortName();
                } else if (function.equalsIgnoreCase("PLN")) {
                    name = f.getPluralLongName();
                } else if (function.equalsIgnoreCase("PSN")) {
                    name = f.getPluralShortName();
                }
            }
            input = m.replaceAll(Matcher.quoteReplacement(name));
        }
        return input;
    }
}
