/*
 * Writes manifest.txt in the working directory, with Main-Class set from the first argument and a
 * Class-Path listing each regular file under libs.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class ManifestCreator {
	
	public ManifestCreator (String mainClass) {
		File folder = new File("libs");
		File[] listOfFiles = folder.listFiles(); 
		// listFiles returns null when libs is missing, so treating that as empty still writes the
		// header with no entries.
		if (listOfFiles == null) listOfFiles = new File[0];
		String cp="Class-Path: ";
		
		// each entry goes on its own continuation line of the Class-Path header
		for (File file : listOfFiles) 
		{
		    if (file.isFile()) 
		    {
		        // Each entry starts with two spaces; manifest readers drop one as the continuation
		        // marker, leaving a space between jars.
		        cp += "  libs/"+ file.getName()+"\n";
		        System.out.println(file.getName());
		    }
		}
		String content="";
		content+="Built-By: Acme\n";
		content+="Main-Class: "+mainClass+"\n";
		content+=cp;
		
		
		try {
			PrintWriter out = new PrintWriter("manifest.txt");
			out.println(content);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	
	public static void main(String[] args) {
		if(args.length<1) {
			System.out.println("ManifestCreator-No args. MainClass is not specified.");
			return;
		}
		new ManifestCreator(args[0]);
	}

}
