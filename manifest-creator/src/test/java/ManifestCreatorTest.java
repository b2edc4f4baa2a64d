/*
 * Runs ManifestCreator as a separate java process in a temporary directory and reads back
 * manifest.txt with java.util.jar.Manifest. The tests cover three setups: a libs folder with jars
 * and a subfolder, no libs folder, and no main-class argument. Each checks Main-Class, Built-By
 * and Class-Path, or that no file is written. The process must exit with code 0 every time.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManifestCreatorTest {
	
	// runs the tool as its users do: java ManifestCreator ... in the folder that holds libs/
	private String run(Path dir, String... args) throws Exception {
		// The class path is the directory or jar from which the test loaded ManifestCreator.
		String classes = Paths.get(ManifestCreator.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// Starts the same java executable that runs the tests.
		List<String> command = new java.util.ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classes, "ManifestCreator"));
		command.addAll(Arrays.asList(args));
		// stderr is merged into stdout so that messages such as the missing-main-class notice are
		// captured. The working directory is dir, so the tool resolves libs/ there.
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot block the child process.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
		return output;
	}
	
	@Test
	void writesManifestWithEveryLib(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("libs/sub"));
		for (String jar : List.of("a.jar", "b-1.0.jar", "c.jar")) Files.createFile(dir.resolve("libs").resolve(jar));
		run(dir, "com.example.Main");
		
		Attributes attributes = new Manifest(new FileInputStream(dir.resolve("manifest.txt").toFile())).getMainAttributes();
		assertEquals("Acme", attributes.getValue("Built-By"));
		assertEquals("com.example.Main", attributes.getValue("Main-Class"));
		// Class-Path entries are whitespace-separated and their order is not checked. Exactly
		// three entries means libs/sub is not listed.
		List<String> classPath = Arrays.asList(attributes.getValue("Class-Path").trim().split("\\s+"));
		assertEquals(3, classPath.size(), classPath.toString());
		assertTrue(classPath.containsAll(List.of("libs/a.jar", "libs/b-1.0.jar", "libs/c.jar")), classPath.toString());
	}
	
	@Test
	void withoutLibsWritesManifestWithEmptyClassPath(@TempDir Path dir) throws Exception {
		run(dir, "com.example.Main");
		Attributes attributes = new Manifest(new FileInputStream(dir.resolve("manifest.txt").toFile())).getMainAttributes();
		assertEquals("com.example.Main", attributes.getValue("Main-Class"));
		// Without a libs folder, Class-Path is still written, but empty.
		assertEquals("", attributes.getValue("Class-Path").trim());
	}
	
	@Test
	void withoutMainClassWritesNothing(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("libs"));
		assertTrue(run(dir).contains("MainClass is not specified"));
		assertFalse(Files.exists(dir.resolve("manifest.txt")));
	}

}
