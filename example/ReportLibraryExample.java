import com.bravavik.report.library.dao.ReportLibraryDAO;
import com.bravavik.report.library.domain.FolderDTO;
import com.bravavik.report.library.domain.ReportDTO;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the program's Spring context and prints the report library: its folder tree with the
 * reports filed in each folder, then every template and report instance.
 */
public class ReportLibraryExample {

	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		ReportLibraryDAO library = (ReportLibraryDAO) context.getBean("reportLibraryDAO");

		System.out.println("Folders of " + library.getUserDisplayName() + ":");
		print(library.getTopNodeFolder(), "  ");

		System.out.println("Reports:");
		for (ReportDTO report : library.getReports()) {
			System.out.println("  [" + report.getCategory() + "] " + report.getName());
		}
		context.close();
	}

	private static void print(FolderDTO folder, String indent) {
		System.out.println(indent + folder.getName());
		for (ReportDTO report : folder.getReports()) {
			System.out.println(indent + "  - " + report.getName());
		}
		for (FolderDTO child : folder.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
