package com.lorvitro.PizzaFactory;

import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {
    /**
     * Each match is replaced by the name its own feature and function give. Example: "*fSN(3) or
     * *fLN(4)" becomes feature 3's short name or feature 4's long name. An unknown id gives "". An
     * id beyond int range throws NumberFormatException.
     */
    public static String replaceFeatureFunctions(String input) {
        Feature f = null;

        Pattern pattern = Pattern.compile("\\*f(LN|SN|PLN|PSN)\\(([0-9]+)\\)");
        Matcher m = pattern.matcher(input);
        StringBuffer replaced = new StringBuffer();
        while (m.find()) {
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
            m.appendReplacement(replaced, Matcher.quoteReplacement(name));
        }
        return m.appendTail(replaced).toString();
    }
}
