import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a main flow of numbered steps ("n. text", one to a line) and prints each step with the
 * use cases it includes ("<<I>> X") and extends ("<<E>> X [point]").
 */
public class Analyzer
{
        private static final Pattern STEP = Pattern.compile("\\s*(\\d+)\\.(.*)");
        private static final Pattern INCLUDE = Pattern.compile("<<I>>\\s*([^<\\t]*)");
        private static final Pattern EXTEND = Pattern.compile("<<E>>\\s*([^<\\t]*?)\\s*\\[([^\\]]*)\\]");

        /**
         * Throws an Exception naming the first line whose number does not follow the previous
         * step's number. Blank lines are skipped.
         */
        public void Analyze(String mainFlow)
            throws Exception
        {
            int previous = 0;
            for (String line : mainFlow.split("\n"))
            {
                if (line.trim().isEmpty())
                    continue;
                Matcher step = STEP.matcher(line);
                if (!step.matches() || Integer.parseInt(step.group(1)) != previous + 1)
                    throw new Exception("Step " + (previous + 1) + " expected: " + line);
                previous++;
                String text = step.group(2).trim();
                String report = "Step " + previous + ": " + text;
                Matcher inc = INCLUDE.matcher(text);
                while (inc.find())
                    report += " | includes " + inc.group(1).trim();
                Matcher ext = EXTEND.matcher(text);
                while (ext.find())
                    report += " | extends " + ext.group(1) + " at " + ext.group(2);
                System.out.println(report);
            }
        }
}
