package common.file;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class StringIO {
	/** Every line of a text file, without line ends. */
	public static List<String> readFileToStrings(String filename) throws IOException {
		return Files.readAllLines(Paths.get(filename), StandardCharsets.ISO_8859_1);
	}
}
